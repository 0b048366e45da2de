/*
 * Replaces Resources.getIdentifier under Robolectric so that a name with a leading '@' is looked
 * up without it, e.g. "@drawable/x" as "drawable/x"; the real method then resolves it as usual.
 */
package com.valrebex.CriminalLawDictionary;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host's part (robolectric.properties): Android resolves getIdentifier("@drawable/name", ...) as
 * the adapters call it, dropping the leading '@'; Robolectric's resource port does not.
 */
@Implements(Resources.class)
public class AtNameResources extends ShadowResources {
    @RealObject
    private Resources resources;

    @Implementation
    protected int getIdentifier(String name, String defType, String defPackage) {
        // The ^ anchor strips only a single leading '@', and names without one pass unchanged.
        return reflector(Real.class, resources).getIdentifier(name.replaceFirst("^@", ""), defType, defPackage);
    }

    @ForType(Resources.class)
    interface Real {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}
