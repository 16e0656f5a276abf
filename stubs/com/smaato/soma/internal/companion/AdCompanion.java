// Stand-in for the Smaato SOMA SDK's AdCompanion (ad SDK, not shipped with the project): a
// companion creative, held by AdCreative.
package com.smaato.soma.internal.companion;

public class AdCompanion {
}
