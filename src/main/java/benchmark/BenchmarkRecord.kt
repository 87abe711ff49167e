package benchmark

/**
 * One saved benchmark result. timeOfCheck is the run's start time in milliseconds, as text, and
 * identifies the row.
 */
class BenchmarkRecord(
    val timeOfCheck: String,
    val preset: String,
    val startTime: String,
    val speed: String,
)
