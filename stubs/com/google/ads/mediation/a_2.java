// Stand-in for the legacy AdMob SDK's mediation ad request (ad SDK, not shipped with the project),
// under the obfuscated name the project uses: handed to a custom event, not read by it.
package com.google.ads.mediation;

public class a_2 {
}
