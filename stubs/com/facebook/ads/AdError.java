// Stand-in for the Facebook Audience Network SDK: the error an ad reports; the stand-in never fails.
package com.facebook.ads;

/**
 * Unlike the SDK's AdError, this has no error code or message.
 */
public class AdError {
}
