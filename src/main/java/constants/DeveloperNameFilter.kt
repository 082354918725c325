package constants

/** Category ids of the filter's category page (the values of unnamed.SharedUtils.CODE_TABLE_A/B). */
object DeveloperNameFilter {
    /** Game categories (SharedUtils.CODE_TABLE_A). */
    val gameIds = longArrayOf(110L, 111L, 101L, 118L, 103L, 117L, 104L, 116L, 112L, 102L, 105L, 113L, 114L, 106L, 115L, 120L, 121L)

    /** App categories (SharedUtils.CODE_TABLE_B). */
    val appIds = longArrayOf(201L, 202L, 203L, 204L, 205L, 206L, 207L, 208L, 209L, 210L, 211L, 212L, 213L, 214L, 215L, 216L, 217L, 218L, 219L, 220L, 222L, 224L, 230L, 231L, 232L, 233L, 234L, 235L, 236L, 237L, 238L, 239L)
}
