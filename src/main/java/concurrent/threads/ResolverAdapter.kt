package concurrent.threads

import resolver.Request
import resolver.Resolver

/**
 * A [Resolver.ResolverFactory] that returns the same [Resolver] for every [Request].
 */
class ResolverAdapter(resolver: Resolver.ResolverBuilder) : Resolver.ResolverFactory {
    val resolver: Resolver = resolver

    /**
     * The request is ignored; every call returns the same instance.
     */
    override fun create(request: Request): Resolver = resolver
}
