package unnamed;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import kotlin.jvm.functions.Function0;

/**
 * Builds the shared number formats of CurrencyFormats on first use: kind 1 the integer format
 * (counts such as downloads and watch counts), 2 the percent format (price changes), 3 the
 * one-decimal format (ratings).
 */
public final class LazyFormatFactory implements Function0 {
    public final int kind;

    public LazyFormatFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 1:
                return NumberFormat.getIntegerInstance();
            case 2:
                return NumberFormat.getPercentInstance();
            default:
                return new DecimalFormat("0.0");
        }
    }
}
