/*
 * Runs the use case on the input and wraps its return as a success; exceptions from execute are
 * not caught here.
 */
package chat

suspend fun FlowFactoryCall(flowFactory: ResultUseCase, flow: Any): Result<Any?> {
    return Result.success(flowFactory.execute(flow))
}
