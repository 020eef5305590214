package pairs

typealias PairHolder = Pair<*, *>
