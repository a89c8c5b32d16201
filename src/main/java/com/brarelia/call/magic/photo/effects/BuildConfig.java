package com.brarelia.call.magic.photo.effects;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
