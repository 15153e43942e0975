// Stand-in for the Facebook SDK's Graph API HTTP method.
package com.facebook;

/**
 * Only POST; the SDK also has GET and DELETE.
 */
public enum HttpMethod {
    POST
}
