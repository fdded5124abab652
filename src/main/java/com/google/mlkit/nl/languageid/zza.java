/*
 * Builds a LanguageIdentifierImpl.Factory from the zzcv, LanguageIdentificationJni and
 * ExecutorSelector components that the container supplies, so the container can create it on
 * demand.
 */
package com.google.mlkit.nl.languageid;

import com.google.android.gms.internal.mlkit_language_id.zzcv;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.ExecutorSelector;
import com.google.mlkit.nl.languageid.internal.LanguageIdentificationJni;

final class zza implements ComponentFactory {
    /**
     * One shared instance; the class holds no state, and the private constructor keeps this the
     * only instance.
     */
    static final ComponentFactory zza = new zza();

    private zza() {
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        return new LanguageIdentifierImpl.Factory((zzcv) componentContainer.get(zzcv.class), (LanguageIdentificationJni) componentContainer.get(LanguageIdentificationJni.class), (ExecutorSelector) componentContainer.get(ExecutorSelector.class));
    }
}
