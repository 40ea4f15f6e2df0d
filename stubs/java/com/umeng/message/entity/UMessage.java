// Stand-in for the Umeng push SDK (com.umeng.message), which no package registry serves:
// only the members the app uses.
package com.umeng.message.entity;

/**
 * A pushed message. custom carries the app's own payload (a URI string).
 */
public class UMessage {
    public String custom;

    public UMessage() {
    }

    public UMessage(String custom) {
        this.custom = custom;
    }
}
