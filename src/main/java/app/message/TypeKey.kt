package app.message
