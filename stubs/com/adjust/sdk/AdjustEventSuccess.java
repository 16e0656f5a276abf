// Stand-in for Adjust's AdjustEventSuccess (attribution service, not shipped with the project).
package com.adjust.sdk;

public class AdjustEventSuccess {
    public String adid;
    public String eventToken;
}
