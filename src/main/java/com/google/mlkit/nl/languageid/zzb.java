/*
 * Creates a LanguageIdentificationJni from the container's Context and zzcv components each time
 * the container asks this factory for one.
 */
package com.google.mlkit.nl.languageid;

import android.content.Context;

import com.google.android.gms.internal.mlkit_language_id.zzcv;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.nl.languageid.internal.LanguageIdentificationJni;

final class zzb implements ComponentFactory {
    /**
     * Single shared instance; the factory holds no state, so one is enough.
     */
    static final ComponentFactory zza = new zzb();

    private zzb() {
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        return new LanguageIdentificationJni((Context) componentContainer.get(Context.class), (zzcv) componentContainer.get(zzcv.class));
    }
}
