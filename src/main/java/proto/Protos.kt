package proto

typealias AesCmacKey = com.google.crypto.tink.proto.AesCmacKey
typealias HmacKey = com.google.crypto.tink.proto.HmacKey
typealias Variant = com.google.crypto.tink.proto.OutputPrefixType
