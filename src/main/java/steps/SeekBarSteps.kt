package steps

/** Slider steps of the highlights filter page (the values of unnamed.SharedUtils' step tables). */
object SeekBarSteps {
    /** SharedUtils.DELAY_STEPS */
    val watchcount = intArrayOf(0, 5, 10, 25, 50, 100, 250, 500, 1000)

    /** SharedUtils.BUFFER_SIZES */
    val downloads = intArrayOf(50, 100, 500, 1000, 5000, 10000, 50000, 100000)
}
