package app.tasks

import com.modulbase.speedtest.models.STProvider
import com.modulbase.speedtest.models.STServer
import org.jsoup.select.Elements

/** Where the servers come from: [serverType] "premium" reads the app config, others the public list. */
class ServersRepository(val serverType: String) {
    private val parser = ServerParser()

    companion object {
        @JvmStatic
        fun toServerList(repo: ServersRepository, servers: Elements, provider: STProvider?): List<STServer> =
            repo.parser.parse(servers, provider)
    }
}
