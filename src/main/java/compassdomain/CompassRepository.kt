package compassdomain

import data.ContentSource

/** The saved compass style (its name), as the qibla view model sees it. */
typealias CompassRepository = ContentSource
