/*
 * Checks under Robolectric that the injector from ll.a(provider) stores that same provider in
 * field a of li.a_2, and that injecting into null throws NullPointerException.
 */
package com.vungle.publisher;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.inject.Provider;

@RunWith(RobolectricTestRunner.class)
public class llTest {

    @Test
    public void injectsTheProviderItIsGiven() {
        Provider<li> provider = li::new;
        li.a_2 target = new li.a_2();
        ll.a(provider).injectMembers(target);
        // assertSame needs the very instance passed in, not an equal or wrapping provider.
        assertSame(provider, target.a);
        assertThrows(NullPointerException.class, () -> ll.a(provider).injectMembers(null));
    }
}
