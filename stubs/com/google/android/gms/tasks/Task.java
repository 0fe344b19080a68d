// Stand-in for Play services' Task: each task is already complete, with a result or a failure.
// Listeners are called back later on the main looper, as the real ones are.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T>
{
    private final T result;

    private final Exception failure;

    public Task(T result, Exception failure)
    {
        this.result = result;
        this.failure = failure;
    }

    public boolean isSuccessful()
    {
        return failure == null;
    }

    public T getResult()
    {
        if (failure != null)
        {
            throw new IllegalStateException(failure);
        }

        return result;
    }

    public <X extends Throwable> T getResult(Class<X> failureType) throws X
    {
        if (failureType.isInstance(failure))
        {
            throw failureType.cast(failure);
        }

        return getResult();
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener)
    {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));

        return this;
    }
}
