// Stand-in for webview_flutter's chrome client (short name): its proxy api's registrar, which reports callback errors.
package f3;

import java.util.ArrayList;
import java.util.List;

public final class V_2 {
    public final Api b = new Api();

    public static final class Api {
        public final Reporter a = new Reporter();
    }

    public static final class Reporter {
        public final List<Throwable> errors = new ArrayList<>();

        public void j(Throwable error) {
            errors.add(error);
        }
    }
}
