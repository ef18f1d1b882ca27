package compassdata

import compass.store.CompassPrefsStore
import compassdomain.CompassRepository

/** The compass style kept in the one CompassPrefsStore, so a single DataStore opens its file. */
class CompassRepositoryImpl(store: CompassPrefsStore) : CompassRepository by store
