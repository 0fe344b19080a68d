// Stand-in for the Facebook SDK's Graph response, a sign-in service: it carries nothing here.
package com.facebook;

public class GraphResponse
{
}
