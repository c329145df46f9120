package widget

/** The settings an AdapterHelper is made with; its callers set none. */
class AdapterHelperConfig
