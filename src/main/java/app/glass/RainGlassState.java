/*
 * Holds the twelve settings of a rain-on-glass effect as one immutable value object: an enabled
 * switch and eleven floats. Two states are equal when every field matches under Float.compare.
 * hashCode follows the same rule, so a state works as a map key or to tell whether a new state
 * differs from the last one. DISABLED is the ready-made off value.
 */
package app.glass;

public final class RainGlassState {
    public final boolean enabled;
    public final float intensity;
    public final float frost;
    public final float revealStrength;
    public final float refractionStrength;
    public final float opacity;
    /**
     * timeSeconds is part of equality and hashing, so two states that differ only in time are
     * unequal and hash differently.
     */
    public final float timeSeconds;
    public final float fogStrength;
    public final float dropSharpness;
    public final float trailRevealStrength;
    public final float highlightStrength;
    public final float logoRevealStrength;

    public RainGlassState(
        boolean enabled,
        float intensity,
        float frost,
        float revealStrength,
        float refractionStrength,
        float opacity,
        float timeSeconds,
        float fogStrength,
        float dropSharpness,
        float trailRevealStrength,
        float highlightStrength,
        float logoRevealStrength
    ) {
        this.enabled = enabled;
        this.intensity = intensity;
        this.frost = frost;
        this.revealStrength = revealStrength;
        this.refractionStrength = refractionStrength;
        this.opacity = opacity;
        this.timeSeconds = timeSeconds;
        this.fogStrength = fogStrength;
        this.dropSharpness = dropSharpness;
        this.trailRevealStrength = trailRevealStrength;
        this.highlightStrength = highlightStrength;
        this.logoRevealStrength = logoRevealStrength;
    }

    /**
     * Float.compare is used instead of ==, so NaN equals NaN and 0f differs from -0f; that matches
     * Float.hashCode, which keeps equal states hashing equally.
     */
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RainGlassState)) return false;
        RainGlassState otherRainGlassState = (RainGlassState) other;
        if (enabled != otherRainGlassState.enabled) return false;
        if (Float.compare(intensity, otherRainGlassState.intensity) != 0) return false;
        if (Float.compare(frost, otherRainGlassState.frost) != 0) return false;
        if (Float.compare(revealStrength, otherRainGlassState.revealStrength) != 0) return false;
        if (Float.compare(refractionStrength, otherRainGlassState.refractionStrength) != 0) return false;
        if (Float.compare(opacity, otherRainGlassState.opacity) != 0) return false;
        if (Float.compare(timeSeconds, otherRainGlassState.timeSeconds) != 0) return false;
        if (Float.compare(fogStrength, otherRainGlassState.fogStrength) != 0) return false;
        if (Float.compare(dropSharpness, otherRainGlassState.dropSharpness) != 0) return false;
        if (Float.compare(trailRevealStrength, otherRainGlassState.trailRevealStrength) != 0) return false;
        if (Float.compare(highlightStrength, otherRainGlassState.highlightStrength) != 0) return false;
        return Float.compare(logoRevealStrength, otherRainGlassState.logoRevealStrength) == 0;
    }

    /**
     * Folds all twelve fields in declaration order, multiplying by 31 between them, with the last
     * field added without a final multiply; int overflow simply wraps. For example, enabled false
     * gives Boolean.hashCode 1237, so the sum starts at 31 * 1237 = 38347, and each 0f field adds
     * 0 before the next multiply.
     */
    public int hashCode() {
        int enabledBooleanHash = Boolean.hashCode(enabled);
        int intensityFloatHash = Float.hashCode(intensity);
        int frostFloatHash = Float.hashCode(frost);
        int revealStrengthFloatHash = Float.hashCode(revealStrength);
        int refractionStrengthFloatHash = Float.hashCode(refractionStrength);
        int opacityFloatHash = Float.hashCode(opacity);
        int timeSecondsFloatHash = Float.hashCode(timeSeconds);
        int fogStrengthFloatHash = Float.hashCode(fogStrength);
        int dropSharpnessFloatHash = Float.hashCode(dropSharpness);
        int trailRevealStrengthFloatHash = Float.hashCode(trailRevealStrength);
        int highlightStrengthFloatHash = Float.hashCode(highlightStrength);
        return ((((((((((((((((((((31 * enabledBooleanHash)
                + intensityFloatHash) * 31)
                + frostFloatHash) * 31)
                + revealStrengthFloatHash) * 31)
                + refractionStrengthFloatHash) * 31)
                + opacityFloatHash) * 31)
                + timeSecondsFloatHash) * 31)
                + fogStrengthFloatHash) * 31)
                + dropSharpnessFloatHash) * 31)
                + trailRevealStrengthFloatHash) * 31)
                + highlightStrengthFloatHash) * 31
                + Float.hashCode(logoRevealStrength);
    }

    /**
     * Output lists every field in declaration order, for example "RainGlassState(enabled=false,
     * intensity=0.0, ..., logoRevealStrength=0.0)".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RainGlassState(enabled=");
        builder.append(enabled);
        builder.append(", intensity=");
        builder.append(intensity);
        builder.append(", frost=");
        builder.append(frost);
        builder.append(", revealStrength=");
        builder.append(revealStrength);
        builder.append(", refractionStrength=");
        builder.append(refractionStrength);
        builder.append(", opacity=");
        builder.append(opacity);
        builder.append(", timeSeconds=");
        builder.append(timeSeconds);
        builder.append(", fogStrength=");
        builder.append(fogStrength);
        builder.append(", dropSharpness=");
        builder.append(dropSharpness);
        builder.append(", trailRevealStrength=");
        builder.append(trailRevealStrength);
        builder.append(", highlightStrength=");
        builder.append(highlightStrength);
        builder.append(", logoRevealStrength=");
        builder.append(logoRevealStrength);
        builder.append(')');
        return builder.toString();
    }

    /**
     * Every float is 0f except dropSharpness, which is 1f, so a state with enabled false but any
     * other field changed, even timeSeconds, is not equal to this one.
     */
    public static final RainGlassState DISABLED = new RainGlassState(false, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f);
}
