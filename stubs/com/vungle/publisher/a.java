// Stand-in for the Vungle SDK's injection types, under the obfuscated name the project's files use
// (ad SDK, not shipped with the project): b is a members injector.
package com.vungle.publisher;

public final class a {
    public interface b<T> {
        void injectMembers(T instance);
    }
}
