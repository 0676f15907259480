package no.renrolor.mobil.app.view.screenmodels

/**
 * The plugs of My content are the category plugs; MyContentCategoryScreenModel holds them.
 */
typealias MyContentPlugScreenModel = CategoryPlugScreenModel
