/*
 * Builds an f_2 with argument 1 that holds every entry of initialExtras.a.
 */
package app.support

import J3.f_2

class ExtrasCopy(initialExtras: f_2) : f_2(1) {

    init {
        a.putAll(initialExtras.a)
    }
}
