package compassui

import compassdomain.CompassRepository
import qibla.QiblaViewModel

/** The compass style chooser's view model: the qibla screen's, under its own Koin definition. */
class CompassViewModel(repository: CompassRepository) : QiblaViewModel(repository)
