/*
 * Immutable result of argument parsing: two counts, leftover string arguments and flag schemas,
 * taken by reference from a ConfigBuilder or given directly.
 */
package unnamed;

public final class ParseResult {
    public final int argCount;
    public final String[] residualArgs;
    public final Schema[] flagArgs;
    public final int limitArgs;

    public ParseResult(ConfigBuilder builder) {
        this.argCount = builder.argCount;
        this.limitArgs = builder.limitArgs;
        this.residualArgs = builder.residualArgs;
        this.flagArgs = builder.flagArgs;
    }

    /**
     * This form sets both counts to zero and keeps the passed arrays as given, without copying
     * them.
     */
    public ParseResult(String[] args, Schema[] flags)
    {
        this.argCount = 0;
        this.limitArgs = 0;
        this.residualArgs = args;
        this.flagArgs = flags;
    }

}
