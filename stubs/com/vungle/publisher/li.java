// Stand-in for a Vungle SDK class, under the obfuscated name the project's files use (ad SDK, not
// shipped with the project): a_2 takes a provider of li by injection.
package com.vungle.publisher;

import javax.inject.Provider;

public class li {
    public static class a_2 {
        public Provider<li> a;
    }
}
