package concurrent.threads

import okhttp3.Call as Request
import okhttp3.EventListener as Resolver

/**
 * A [Resolver.ResolverFactory] that returns the same [Resolver] for every [Request].
 */
class ResolverAdapter(resolver: Resolver) : Resolver.Factory {
    val resolver: Resolver = resolver

    /**
     * The request is ignored; every call returns the same instance.
     */
    override fun create(request: Request): Resolver = resolver
}
