// Stand-in for MoPub's native ad renderer type (MoPub SDK, not shipped with the project).
package com.mopub.nativeads;

public interface MoPubAdRenderer {
}
