/*
 * Adds eleven mutable OptionValue slots to AbstractCallbackHolder and has no logic of its own;
 * callers read and assign the slots directly.
 */
package unnamed;

public final class OptionsHolder extends AbstractCallbackHolder {
    public OptionValue optionA;
    public OptionValue optionB;
    public OptionValue optionC;
    public OptionValue optionD;
    public OptionValue optionE;
    public OptionValue optionF;
    public OptionValue optionG;
    public OptionValue optionH;
    public OptionValue optionI;
    public OptionValue optionJ;
    public OptionValue optionK;
}
