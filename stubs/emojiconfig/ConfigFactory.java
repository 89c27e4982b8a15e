// Stand-in for the emoji library's default config factory: a config only when an emoji font provider is installed.
package emojiconfig;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import emoji.EmojiConfig;
import emoji.FontMetadataLoader;

import java.util.List;

public final class ConfigFactory {
    public static EmojiConfig create(Context context) {
        List<ResolveInfo> providers = context.getPackageManager()
                .queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        if (providers.isEmpty()) {
            return null;
        }
        // The first provider found is taken, whereas the library's factory accepts only a provider
        // from a system-installed package.
        return new EmojiConfig(new FontMetadataLoader(providers.get(0).providerInfo.authority));
    }
}
