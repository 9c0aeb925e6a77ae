/*
 * Empty subclass of the Umeng share media base type that adds nothing.
 */
package com.zalrerex.lecture;

import com.umeng.socialize.media.BaseMediaObject;

public class ShareImage extends BaseMediaObject {
}
