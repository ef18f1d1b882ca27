/*
 * Defines the fixed set of daily prayer slots as singleton objects, each with a position index and
 * a lowercase key. The next method walks them in index order, and the companion exposes two cached
 * lists, one with and one without the sunrise slot.
 */
package prayer

sealed class Prayer(val index: Int, val name: String) {
    object Fajr : Prayer(0, "fajr")
    object Sunrise : Prayer(1, "sunrise")
    object Dhuhr : Prayer(2, "dhuhr")
    object Asr : Prayer(3, "asr")
    object Maghrib : Prayer(4, "maghrib")
    object Isha : Prayer(5, "isha")

    /**
     * Wraps around, so Isha (index 5) returns Fajr (index 0), and Sunrise is part of the cycle.
     */
    fun next(): Prayer {
        return when (this) {
            Fajr -> Sunrise
            Sunrise -> Dhuhr
            Dhuhr -> Asr
            Asr -> Maghrib
            Maghrib -> Isha
            Isha -> Fajr
        }
    }

    companion object {
        private val AllPrayersSupplier = { listOf(Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha) }
        private val PrayersWithoutSunriseSupplier = { listOf(Fajr, Dhuhr, Asr, Maghrib, Isha) }

        /**
         * The lists are built on first access, and the same instance is returned afterwards.
         */
        val allPrayers: List<Prayer> by lazy(AllPrayersSupplier)
        val prayersWithoutSunrise: List<Prayer> by lazy(PrayersWithoutSunriseSupplier)

        /**
         * The property getter already compiles to getAllPrayers on the JVM, so this renaming
         * avoids a platform signature clash.
         */
        @JvmName("allPrayersList")
        fun getAllPrayers(): List<Prayer> = allPrayers
        @JvmName("prayersWithoutSunriseList")
        fun getPrayersWithoutSunrise(): List<Prayer> = prayersWithoutSunrise
    }
}
