package com.bumptech.glide;

import android.content.Context;

import com.soltavia.csg4.services.glide.CsgGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor writes for the app's @GlideModule, written here because
 * the build runs no Glide processor over the Kotlin sources. Glide finds it by name at start and
 * hands every call to CsgGlideModule, so the encrypted image loader is registered.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final CsgGlideModule appGlideModule;

    /**
     * Glide finds this class by name and builds it through this exact constructor, so the Context
     * parameter has to stay although it goes unused.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new CsgGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // Empty, so no module found through the manifest is left out.
        return Collections.emptySet();
    }
}
