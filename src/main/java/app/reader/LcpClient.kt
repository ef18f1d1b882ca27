/*
 * Tries to create an Lcp, keeping success or failure in a Try, and builds a Client around it.
 */
package app.reader

import android.content.Context
import app.renewal.Lcp
import nr.Try
import vr.Client
import tp.ContextProvider

class LcpClient(context: Context) {

  val result: Try<Lcp, Exception> = Lcp.create(context)?.let{
    Try.success(it) } ?: Try.failure(Exception("liblcp is missing on the classpath"))

  /**
   * listOfNotNull leaves the executor list empty when result holds no Lcp value.
   */
  val client: Client = Client(
    context = context,
    networkExecutor = listOfNotNull(result.value?.contentProtection()),
    resourceProvider = ContextProvider(context)
  )
}
