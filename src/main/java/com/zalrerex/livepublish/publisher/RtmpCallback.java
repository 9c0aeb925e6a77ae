/*
 * DataCollector that Publisher gives to its capture clients. Each packet and its code goes
 * straight to the publisher's rtmpSender, which is read again on every call.
 */
package com.zalrerex.livepublish.publisher;

import com.zalrerex.livestreaming.rtmp.DataCollector;
import com.zalrerex.livestreaming.rtmp.RtmpPacket;

final class RtmpCallback implements DataCollector {

    private Publisher publisher;

    RtmpCallback(Publisher publisher) {
        this.publisher = publisher;
    }

    @Override
    public final void collect(RtmpPacket request, int code) {
        this.publisher.rtmpSender.feed(request, code);
    }

}
