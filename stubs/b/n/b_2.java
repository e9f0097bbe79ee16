// Stand-in: App's base class, known here only by its shrunk name; a plain Application.
package b.n;

import android.app.Application;

public class b_2 extends Application {
}
