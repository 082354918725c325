/*
 * Maps a DynamicScheme to a color role or a tone pair, chosen by mode over a shared
 * MaterialDynamicColors. Some modes return one accessor's result directly; the others call two
 * accessors in turn and return a new ToneDeltaPair built from its no-argument constructor. A
 * non-DynamicScheme argument throws ClassCastException before any branch runs.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.android.material.color.utilities.ToneDeltaPair;

import java.util.function.Function;

public final class ToneDeltaPairFactory implements Function {
    public final int mode;
    public final MaterialDynamicColors colors;

    public ToneDeltaPairFactory(MaterialDynamicColors materialDynamicColors, int i) {
        this.mode = i;
        this.colors = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int mode = this.mode;
        MaterialDynamicColors colors = this.colors;
        DynamicScheme scheme = (DynamicScheme) obj;
        // Modes 0 and 3 run the same steps, as do 1 and 7, 2 and 9, and 13 with every mode outside
        // 0 to 14.
        switch (mode) {
            case 0:
                colors.e();
                colors.d();
                // Both accessor results are discarded; the returned pair takes no arguments from
                // them.
                return new ToneDeltaPair();
            case 1:
                colors.i();
                colors.h();
                return new ToneDeltaPair();
            case 2:
                colors.g();
                colors.f();
                return new ToneDeltaPair();
            case 3:
                colors.e();
                colors.d();
                return new ToneDeltaPair();
            // Modes 4, 5, 6, 8, 10, 11, 12 and 14 return a single accessor's result unchanged.
            case 4:
                return colors.d();
            case 5:
                return colors.a();
            case 6:
                return colors.e();
            case 7:
                colors.i();
                colors.h();
                return new ToneDeltaPair();
            case 8:
                return colors.f();
            case 9:
                colors.g();
                colors.f();
                return new ToneDeltaPair();
            case 10:
                return colors.h();
            case 11:
                return colors.i();
            case 12:
                return colors.g();
            case 13:
                colors.b();
                colors.a();
                return new ToneDeltaPair();
            case 14:
                return colors.b();
            default:
                colors.b();
                colors.a();
                return new ToneDeltaPair();
        }
    }
}
