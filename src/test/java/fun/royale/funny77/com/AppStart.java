/*
 * Replays the entries of the calls property in order against one started AppActivity, printing
 * each entry and, for bridge calls, the return value. Fields are split on commas with no quoting,
 * so no field can hold a comma.
 */
package fun.royale.funny77.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import fun.royale.funny77.com.bridge.RoyaleBridge;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: starts AppActivity as Android would, then makes each call of
 * -Dcalls as the script side does ("@result,CODE,key=value,..." answers the screen last started
 * for a result, as the host does). Surefire leaves it out of the test run; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        ShadowLog.stream = System.out;

        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        // An unset or empty property gives one empty entry, as does a trailing ';', and both are
        // skipped.
        for (String call : System.getProperty("calls", "").split(";"))
        {
            String[] parts = call.split(",");

            if (parts[0].equals("@result"))
            {
                // The oldest unanswered screen started for a result; with none it is null.
                ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
                Intent data = new Intent();

                for (String extra : Arrays.copyOfRange(parts, 2, parts.length))
                {
                    // Splits at the first '=', so "url=a=b" gives the key url and the value "a=b".
                    data.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }

                shadowOf(activity).receiveResult(started.intent, Integer.parseInt(parts[1]), data);
                System.out.println(call);
            }
            else if (!parts[0].isEmpty())
            {
                // Takes the first public method of that name; an unknown name throws.
                Method method = Arrays.stream(RoyaleBridge.class.getMethods()).filter(m -> m.getName().equals(parts[0])).findFirst().orElseThrow();
                Object[] arguments = new Object[method.getParameterCount()];

                for (int i = 0; i < arguments.length; i++)
                {
                    Class<?> type = method.getParameterTypes()[i];
                    // "RoyaleVibrateFunction,0.5" passes 0.5f; too few fields throw, and extra
                    // ones are ignored.
                    String text = parts[i + 1];

                    arguments[i] = type == int.class ? Integer.valueOf(text) : type == float.class ? Float.valueOf(text) : type == boolean.class ? Boolean.valueOf(text) : text;
                }

                System.out.println(call + " -> " + method.invoke(null, arguments));
            }

            // Runs the callbacks the call posted to the main looper before the next entry.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
