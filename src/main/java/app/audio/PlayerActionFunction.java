/*
 * Acts as a one-argument function whose kind picks between two unrelated behaviours; target and
 * argument are untyped, so their casts must match the kind. Kind 0 ignores its input and builds a
 * player for the id in argument through the manager in target, which is how MediaAction supplies
 * computeIfAbsent's mapping function.
 */
package app.audio;

import android.webkit.JsPromptResult;

import f3.N_2;
import f3.V_2;

import java.util.Objects;

public final class PlayerActionFunction implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object target;
    public final Object argument;

    public PlayerActionFunction(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0: return ((NativeMediaManager)this.target).createPlayer((String)this.argument);
            default: {
                final N_2 result = (N_2) value;
                if (result.d) {
                    V_2 client = (V_2) this.target;
                    // requireNonNull throws if c is null while d is set.
                    client.b.a.j(Objects.requireNonNull(result.c));
                } else {
                    if (result.b != null) {
                        String text = (String) result.b;
                        ((JsPromptResult) this.argument).confirm(text);
                    } else {
                        ((JsPromptResult) this.argument).cancel();
                    }
                }
                return null;
            }
        }
    }
}
