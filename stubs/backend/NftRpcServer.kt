// Stand-in for the NFT RPC host the app names in Web3Module (an Alchemy Polygon endpoint): a small local server
// answering the JSON-RPC eth_getTransactionReceipt call (POST <base>) and the NFT API getNFTs call
// (GET <base>/getNFTs?owner=..&contractAddresses[]=..), over the NFTs minted when the backend claims a suit to a
// wallet. The setting nft.rpc.url points Web3Module's two URLs at start()'s base URL and base + "/getNFTs".
package backend

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

object NftRpcServer {
    const val DEFAULT_CONTRACT = "0x00000000000000000000000000000000000a7a00"
    private val tokenIds = AtomicLong(0)
    private val gson = Gson()
    private var server: HttpServer? = null

    /** tx hash -> the minted NFT: owner, contract, token id, suit. */
    val transactions = LinkedHashMap<String, Map<String, String>>()
    /** tx hashes whose transaction failed on chain (the receipt reports status 0x0). */
    val failed = HashSet<String>()

    /** Records a mint of [suitId] to [owner] and returns its transaction hash. */
    @Synchronized
    fun mint(owner: String, suitId: String, contract: String): String {
        val id = tokenIds.incrementAndGet()
        val hash = "0x" + "%064x".format(id)
        transactions[hash] = mapOf("owner" to owner.lowercase(), "contract" to contract, "tokenId" to "0x" + id.toString(16), "suit" to suitId)
        return hash
    }

    @Synchronized
    fun start(): String {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/") { handle(it) }
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "nft-rpc").apply { isDaemon = true } }
        s.start()
        server = s
        return "http://127.0.0.1:${s.address.port}/nft"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val answer: Any = synchronized(this) {
            if (exchange.requestURI.path.endsWith("/getNFTs")) ownedNfts(query(exchange.requestURI.rawQuery)) else rpc(exchange.requestBody.readBytes())
        }
        val bytes = gson.toJson(answer).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun rpc(body: ByteArray): Map<String, Any?> {
        val call = runCatching { JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject }.getOrNull()
            ?: return mapOf("jsonrpc" to "2.0", "id" to null, "error" to mapOf("code" to -32700, "message" to "parse error"))
        val id = call.get("id")?.asString
        if (call.get("method")?.asString != "eth_getTransactionReceipt") {
            return mapOf("jsonrpc" to "2.0", "id" to id, "error" to mapOf("code" to -32601, "message" to "method not found"))
        }
        val hash = call.getAsJsonArray("params")?.firstOrNull()?.asString
        val tx = hash?.let { transactions[it] }
        // An unknown hash has no receipt yet: result null, as a pending transaction.
        val result = tx?.let { mapOf("transactionHash" to hash, "contractAddress" to it["contract"], "status" to if (failed.contains(hash)) "0x0" else "0x1") }
        return mapOf("jsonrpc" to "2.0", "id" to id, "result" to result)
    }

    private fun ownedNfts(params: List<Pair<String, String>>): Map<String, Any?> {
        val owner = params.firstOrNull { it.first == "owner" }?.second?.lowercase()
        val wanted = params.filter { it.first == "contractAddresses[]" }.map { it.second.lowercase() }.toSet()
        val owned = transactions.filter { (hash, tx) -> !failed.contains(hash) && tx["owner"] == owner && (wanted.isEmpty() || wanted.contains(tx["contract"]!!.lowercase())) }
            .values.map {
                mapOf(
                    "contract" to mapOf("address" to it["contract"]),
                    "id" to mapOf("tokenId" to it["tokenId"], "tokenMetadata" to mapOf("tokenType" to "ERC721")),
                    "metadata" to mapOf("name" to it["suit"], "image" to null, "externalUrl" to null),
                    "timeLastUpdated" to null,
                )
            }
        return mapOf("ownedNfts" to owned, "pageKey" to null, "totalCount" to owned.size)
    }

    private fun query(raw: String?): List<Pair<String, String>> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.map {
            val i = it.indexOf('=')
            val k = URLDecoder.decode(if (i < 0) it else it.substring(0, i), "UTF-8")
            k to (if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), "UTF-8"))
        }
}
