package unnamed

import androidx.annotation.AnimRes

/**
 * How a screen put on the stack animates: [enterAnim] as it comes in on top, [exitAnim] as back
 * takes it off. 0 is none.
 */
class FragmentAnimator {
    @AnimRes
    var enterAnim = 0
        private set

    @AnimRes
    var exitAnim = 0
        private set

    fun setEnter(@AnimRes enter: Int) = apply { enterAnim = enter }

    fun setExit(@AnimRes exit: Int) = apply { exitAnim = exit }
}
