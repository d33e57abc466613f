// Stand-in for NHK's web site, which can't be reached here: serves the files of a folder over
// HTTP on loopback, each at its path under the folder, and answers 404 for any other path.
package nhk

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class NhkSite(private val folder: File) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        server.createContext("/") { exchange ->
            val file = File(folder, exchange.requestURI.path)
            if (file.isFile) {
                val body = file.readBytes()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            } else {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        server.start()
    }

    val url: String get() = "http://${server.address.hostString}:${server.address.port}/"

    fun stop() = server.stop(0)
}
