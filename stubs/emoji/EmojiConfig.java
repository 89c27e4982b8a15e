// Stand-in for the emoji library's config: the loader that fetches the emoji font.
package emoji;

public final class EmojiConfig {
    public final FontMetadataLoader loader;

    public EmojiConfig(FontMetadataLoader loader) {
        this.loader = loader;
    }
}
