package com.zalrerex.lecture;

import com.umeng.socialize.media.i;

public class ShareImage extends i {
}
