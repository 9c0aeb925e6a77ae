/*
 * Stand-in for Umeng social share's media base class (ShareImage extends it).
 */
package com.umeng.socialize.media;

public class BaseMediaObject {
}
