package y6

/** Injector marker of one Hilt-style fragment (not the Room DAO); FeatureComponent implements it. */
interface SectionDao
