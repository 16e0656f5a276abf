// Stand-in for Audience Network's event base class on its event bus (ad SDK, not shipped).
package com.facebook.ads.internal.j;

public abstract class d {
}
