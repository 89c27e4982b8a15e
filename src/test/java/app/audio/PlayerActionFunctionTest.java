/*
 * Checks how PlayerActionFunction settles a JavaScript prompt for each kind of result: text
 * confirms it, no text cancels it, and an error goes to the client without settling it.
 */
package app.audio;

import static org.junit.Assert.*;

import android.webkit.JsPromptResult;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class PlayerActionFunctionTest {
    @Test
    public void promptConfirmedWithTextCancelledWithoutItOrErrorReported() {
        List<String> done = new ArrayList<>();
        f3.V_2 client = new f3.V_2();
        RuntimeException error = new RuntimeException();
        for (f3.N_2 result : new f3.N_2[] {new f3.N_2("typed", null), new f3.N_2(null, null), new f3.N_2(null, error)}) {
            JsPromptResult prompt = new JsPromptResult(r -> done.add(((JsPromptResult) r).getStringResult() + r.getResult()));
            new PlayerActionFunction(1, client, prompt).invoke(result);
        }
        // Each entry is the prompt's string followed by its confirmed flag, "typed" with true and
        // then null with false; the erroring third result adds nothing.
        assertEquals(List.of("typedtrue", "nullfalse"), done);
        assertEquals(List.of(error), client.b.a.errors);
    }
}
